/*
 * Wraps a single count kept as a String, null until assigned.
 */
package com.calsazo.education.model;

public class WhoAddAmount {
    public String count;
}
