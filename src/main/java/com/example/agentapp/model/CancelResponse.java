package com.example.agentapp.model;

/**
 * Declares no fields, so it carries no data from any reply.
 */
public class CancelResponse {
}
