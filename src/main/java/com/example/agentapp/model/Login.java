/*
 * Holds the agent ID that Gson reads from each item of the login response.
 */
package com.example.agentapp.model;

public class Login {
    private int AgentID;

    public int getAgentID() {
        return AgentID;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

}
