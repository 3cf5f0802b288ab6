/*
 * Serializable holder for a person's name, ID card number, phone, email and balance, with plain
 * getters and setters.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

public class Person implements Serializable {

    private static final String TAG = "Person";

    private String name;
    private String idCard;
    private String phone;
    private double balance;
    private String email;

    /**
     * Starts every text field at the empty string, so getters return "" rather than null until a
     * setter stores something else. Balance keeps the double default 0.0.
     */
    public Person() {
        name = "";
        idCard="";
        phone = "";
        email = "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
