package com.calsazo.education.event;

/**
 * 知识点选好了: the learning circle's lists reload with the grade, subject and knowledge point stored
 * in UserSession
 */
public class KnowledgeChangedEvent {
}
