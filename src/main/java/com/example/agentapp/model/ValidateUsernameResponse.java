package com.example.agentapp.model;

/**
 * Read-only holder for the status text of a username check.
 */
public class ValidateUsernameResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
