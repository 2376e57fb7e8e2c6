/*
 * Represents one security question and a user's answer to it. Through ComboItem, the question text
 * is shown and the question id serves as the value. toJsonString writes the user-question id, the
 * account, the question id and the answer as a JSON object; the question text itself is not
 * included. The header expression is always null.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONStringer;

/**
 * 问题
 */

public class Question extends ComboItem implements Serializable, MeiDatable {
    private String userAccount;
    private int questionId;
    private String question;
    private String questionAnswer;
    private int userQuestionId;

    /**
     * 获取问题的ID
     *
     * @return 问题ID
     */
    public int getQuestionId() {
        return questionId;
    }

    /**
     * 获取问题
     *
     * @return 问题
     */
    public String getQuestion() {
        return question;
    }

    /**
     * 获取用户问题ID
     *
     * @return 用户问题ID
     */
    public int getUserQuestionId() {
        return userQuestionId;
    }

    /**
     * 获取问题答案
     *
     * @return 问题答案
     */
    public String getQuestionAnswer() {
        return questionAnswer;
    }

    /**
     * 获取用户帐号
     *
     * @return 用户帐号
     */
    public String getUserAccount() {
        return userAccount;
    }

    /**
     * 设置问题
     *
     * @param question 问题
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * 设置问题ID
     *
     * @param questionId 问题ID
     */
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * 设置问题答案
     *
     * @param questionAnswer 问题答案
     */
    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    /**
     * 设置用户帐号
     *
     * @param userAccount 用户帐号
     */
    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * 设置用户问题ID
     *
     * @param userQuestionId 用户问题ID
     */
    public void setUserQuestionId(int userQuestionId) {
        this.userQuestionId = userQuestionId;
    }

    @Override
    public String getHeadExpression() {
        // Returns null, so these items have no header.
        return null;
    }

    @Override
    public String toJsonString() {
        JSONStringer jw = new JSONStringer();
        // Stays "" when any JSONStringer step throws, because the exception is swallowed;
        // otherwise it becomes the finished object text.
        String json = "";
        try {
            jw.object();
            // For user question id 7, account "u", question id 3 and answer "a", this produces
            // {"user_question_id":7,"user_account":"u","question_id":3,"question_answer":"a"}.
            jw.key("user_question_id");
            jw.value(userQuestionId);
            jw.key("user_account");
            jw.value(userAccount);
            jw.key("question_id");
            jw.value(questionId);
            jw.key("question_answer");
            jw.value(questionAnswer);
            jw.endObject();
            json = jw.toString();
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public String getText() {
        return question;
    }

    @Override
    public String getValue() {
        // Concatenating with "" turns the id into its decimal text; for example, 12 becomes "12".
        return "" + questionId;
    }


}
