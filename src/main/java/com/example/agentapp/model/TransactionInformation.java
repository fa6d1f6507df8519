/*
 * Holds the details of one payment as returned in the TransactionInformation list: partner ID and
 * names, payment date, method, amount, receipt and profile picture file name. Gson fills the
 * fields by their exact names, so the mixed declaration order makes no difference.
 */
package com.example.agentapp.model;

import java.util.Date;

public class TransactionInformation {
    private int PartnerID; // Matches PartnerID from JSON

    public Date getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        PaymentDate = paymentDate;
    }

    /**
     * Gson parses java.util.Date with its default date handling, so the server's date text must be
     * in a format that parser accepts, or conversion of the whole response fails.
     */
    private Date PaymentDate;

    public String getReceipt() {
        return Receipt;
    }

    public void setReceipt(String receipt) {
        Receipt = receipt;
    }

    private String Receipt;

    private double Amount; // Matches Amount from JSON

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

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

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    private String PartnerLastname; // Matches PartnerLastname from JSON
    private String PaymentMethod; // Matches PaymentMethod from JSON

    // Getter and Setter for Partnerid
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

    private String ProfilePicture;
}
