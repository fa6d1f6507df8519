package com.example.agentapp.model;

/**
 * Read-only holder for the status text of an account check.
 */
public class ValidateAccountResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
