/*
 * Pairs status and message with one page of interaction list items.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 互动辅导列表, one page
 */
public class InteractionStudyListWhole {
	public int status;
	public String msg;
	public ArrayList<InteractionStudyListItem> result;
}
