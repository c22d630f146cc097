/*
 * One exam question: its type, the correct answer, the user's answer, the question text and four
 * option texts labelled A to D.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class ExamSubject implements Serializable {
    private String type;
    private String answer;
    private String myAnswer;
    private String content;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;

    /**
     * Arguments go in field order: type, answer, myAnswer, content, then options A to D. Swapping
     * two string arguments still compiles but mislabels the question.
     */
    public ExamSubject(String type, String answer, String myAnswer, String content, String answerA, String answerB, String answerC, String answerD) {
        this.type = type;
        this.answer = answer;
        this.myAnswer = myAnswer;
        this.content = content;
        this.answerA = answerA;
        this.answerB = answerB;
        this.answerC = answerC;
        this.answerD = answerD;
    }

    /**
     * Only the question text and the options can be read; type and both answers have no getters.
     */
    public String getContent() { return content; }
    public String getAnswerA() { return answerA; }
    public String getAnswerB() { return answerB; }
    public String getAnswerC() { return answerC; }
    public String getAnswerD() { return answerD; }
}
