/*
 * Carries the single record that UnpaidTransactionDetails displays: commission amount, total paid,
 * balance, payment count, commission and partner IDs, partner names and picture file name. Gson
 * fills it from the first element of the response array, matching JSON keys to field names
 * exactly. The detail screen formats the three money values to two decimals with locale grouping.
 */
package com.example.agentapp.model;

public class UnpaidTransactionInformation {

    /**
     * Missing keys leave money fields at 0.0 and counts at 0, which the screen shows as 0.00 and 0
     * rather than as blanks.
     */
    private double CommissionAmount;
    private int CommissionID;

    public int getCommissionID() {
        return CommissionID;
    }

    public void setCommissionID(int commissionID) {
        CommissionID = commissionID;
    }

    public double getCommissionAmount() {
        return CommissionAmount;
    }

    public void setCommissionAmount(double commissionAmount) {
        CommissionAmount = commissionAmount;
    }

    public double getTotalPaidAmount() {
        return TotalPaidAmount;
    }

    public void setTotalPaidAmount(double totalPaidAmount) {
        TotalPaidAmount = totalPaidAmount;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public int getNumberOfPayments() {
        return NumberOfPayments;
    }

    public void setNumberOfPayments(int numberOfPayments) {
        NumberOfPayments = numberOfPayments;
    }

    private double TotalPaidAmount;
    private double Balance;
    private int NumberOfPayments;

    private String PartnerFirstname;

    // Getters and Setters

    public String getPartnerFirstname() {
        return PartnerFirstname;
    }

    public void setPartnerFirstname(String partnerFirstname) {
        PartnerFirstname = partnerFirstname;
    }

    public String getPartnerLastname() {
        return PartnerLastname;
    }

    public void setPartnerLastname(String partnerLastname) {
        PartnerLastname = partnerLastname;
    }

    private String PartnerLastname;
    private int PartnerID;

    public int getPartnerID() {
        return PartnerID;
    }

    public void setPartnerID(int partnerID) {
        PartnerID = partnerID;
    }

    public String getProfilePicture() {
        return ProfilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        ProfilePicture = profilePicture;
    }

    /**
     * Stays null when absent, and the detail screen then puts the text "null" into the photo URL.
     */
    private String ProfilePicture;
}
