package com.example.agentapp.model;

/**
 * Read-only registration reply: a success flag, the new partner ID and a message; it has no
 * setters.
 */
public class RegisterResponse {
    private boolean success;
    private int partnerID;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getPartnerID() {
        return partnerID;
    }

    public String getMessage() {
        return message;
    }
}
