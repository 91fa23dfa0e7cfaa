package com.lorriria.driverlibrary.bean;

/**
 * Empty request body of the account query.
 */
public class AccountBean {
}
