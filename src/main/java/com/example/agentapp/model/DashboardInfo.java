/*
 * Carries the agent summary returned as a list by the DashboardInfo endpoint: name, ID, commission
 * and payment totals, balance and picture file name. Gson sets the private fields directly by
 * name, so declaration order does not matter, but each field name must equal its JSON key.
 */
package com.example.agentapp.model;

public class DashboardInfo {
    private String AgentFirstName;
    private String AgentLastName;
    private int AgentID;
    /**
     * The money totals are doubles and stay 0.0 when their key is missing.
     */
    private double TotalCommission;

    public double getTotalCommission() {
        return TotalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        TotalCommission = totalCommission;
    }

    public double getTotalPayment() {
        return TotalPayment;
    }

    public void setTotalPayment(double totalPayment) {
        TotalPayment = totalPayment;
    }

    private double TotalPayment;
    private double Balance; // Balance or amount

    public double getBalance() {

        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    private String ProfilePicture;

    // Getters and Setters
    public String getAgentFirstName() {
        return AgentFirstName;
    }

    public void setAgentFirstName(String agentFirstName) {
        AgentFirstName = agentFirstName;
    }

    public String getAgentLastName() {
        return AgentLastName;
    }

    public void setAgentLastName(String agentLastName) {
        AgentLastName = agentLastName;
    }

    public int getAgentID() {
        return AgentID;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }
}
