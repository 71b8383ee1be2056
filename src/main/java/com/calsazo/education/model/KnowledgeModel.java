/*
 * Pairs status and message with a list of id-and-text knowledge items.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 知识点列表 (one page)
 */
public class KnowledgeModel {
	public int status;
	public String msg;
	public ArrayList<KnowledgeItem> result;
}
