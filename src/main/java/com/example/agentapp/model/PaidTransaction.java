/*
 * Represents one paid transaction from the PaidTransactions list, with partner names, amount,
 * reference number, agent and payment IDs and a picture file name. Gson sets the fields by exact
 * name, so the capitalized names are the JSON keys.
 */
package com.example.agentapp.model;

public class PaidTransaction {
    private String PartnerName; // Partner's name
    private String PartnerBusinessName; // Partner's business name
    private double Amount; // Balance or amount
    private String ReferenceNumber;

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        ReferenceNumber = referenceNumber;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    private int AgentID;
    /**
     * The same kind of key as the PaymentID query parameter of getTransactionInformation.
     */
    private int PaymentID;

    // Getters and Setters
    public String getPartnerName() {
        return PartnerName;
    }

    public void setPartnerName(String partnerName) {
        PartnerName = partnerName;
    }

    public String getPartnerBusinessName() {
        return PartnerBusinessName;
    }

    public void setPartnerBusinessName(String partnerBusinessName) {
        PartnerBusinessName = partnerBusinessName;
    }

    public int getAgentID() {
        return AgentID;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

    public int getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(int paymentID) {
        PaymentID = paymentID;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    private String ProfilePicture;


}
