/*
 * Pairs a status and message with a list of EvaluateListItem entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

public class EvaluateList {
	public int status;
	public String msg;
	public ArrayList<EvaluateListItem> result;
}
