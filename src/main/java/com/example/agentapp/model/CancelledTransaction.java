/*
 * Holds one cancelled commission entry as Gson maps it from the CancelledTransactions list. The
 * field names start with capitals because the default Gson converter matches JSON keys to field
 * names exactly. Renaming a field breaks that match without an error, and the value stays null or
 * zero.
 */
package com.example.agentapp.model;

public class CancelledTransaction {
    private String PartnerName; // Partner's name
    private String PartnerBusinessName; // Partner's business name
    private String TransactionNumber;
    private int CommissionID;
    public String getTransactionNumber() {
        return TransactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        TransactionNumber = transactionNumber;
    }

    /**
     * Stays 0.0 when the key is missing from the JSON, since Gson leaves primitive fields at their
     * defaults.
     */
    private double Balance; // Balance or amount
    private String ProfilePicture;

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }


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

    public int getCommissionID() {
        return CommissionID;
    }

    public void setCommissionID(int commissionID) {
        CommissionID = commissionID;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }
}
