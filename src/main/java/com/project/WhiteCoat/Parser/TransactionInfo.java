/*
 * Holds one transaction's name, amount, description and date as strings fixed by the constructor.
 * amount and date are returned exactly as given; this class does no number or date formatting.
 */
package com.project.WhiteCoat.Parser;

/**
 * One row of the transaction list.
 */
public class TransactionInfo {
    private String name;
    private String amount;
    private String description;
    private String date;

    public TransactionInfo(String name, String amount, String description, String date) {
        this.name = name;
        this.amount = amount;
        this.description = description;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
