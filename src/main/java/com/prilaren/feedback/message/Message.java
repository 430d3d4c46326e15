/*
 * Models one chat message that LitePal persists through DataSupport, with static factories for
 * option, ask, auto-reply and user text messages. The type is kept twice, as the MessageType field
 * and as its int typeValue. setType and the factories set both, getType derives from typeValue,
 * and isAskType reads the field. isAutoReply and isUserMessage classify a message from autoFlag,
 * extendMap, senderId, uid and msgTypeFlag, and addKeywordFlag writes into extendMap so the
 * message stops counting as an auto reply.
 */
package com.prilaren.feedback.message;

import androidx.annotation.NonNull;

import com.prilaren.feedback.http.response.AppQuestion;

import json.KeepMember;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Message extends DataSupport {

    /**
     * These constants are marked ignore so LitePal does not treat them as columns.
     * AUTO_MESSAGE_FLAG and EXTEND_MAP_YES_VALUE are the values that isAutoReply compares autoFlag
     * and the extendMap entries against.
     */
    @Column(ignore = true)
    public static final int NORMAL_MESSAGE = 0;
    @Column(ignore = true)
    public static final int AUTO_MESSAGE_FLAG = 1;
    @Column(ignore = true)
    public static final String KEY_KEYWORD_FLAG = "kwReplyFlag";

    @Column(ignore = true)
    public static final int EXTEND_MAP_YES_VALUE = 1;

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    /**
     * Names where a reply came from; the REPLY_QUES and REPLY_KW names also serve as extendMap
     * keys in isAutoReply.
     */
    public enum ReplyFlag{
        REPLY_QUES, //问题类型
        REPLY_KW, //关键字
        REPLY_DEF //默认
    }

    private long uid;

    private long msgId;

    /**
     * Starts at -1, so getRequestQidString yields "qid--1" until a qid is set.
     */
    private  long qid = -1;

    private long sendTime;

    private MessageType type;

    private int typeValue;

    /**
     * Not stored as a column; it defaults to REPLY_DEF, and any other value makes isAutoReply
     * return false.
     */
    @KeepMember
    @Column(ignore = true)
    public ReplyFlag msgTypeFlag = ReplyFlag.REPLY_DEF;


    //chat data
    private boolean userMessage;
    private String msgContent;
    private List<AppQuestion> questions;
    private int hasMail;
    private boolean showed;
    @Deprecated
    private int autoFlag;
    private int boutEnd;
    /**
     * Keys are ReplyFlag names or KEY_KEYWORD_FLAG; a value equal to EXTEND_MAP_YES_VALUE marks
     * the message as a question-type or keyword reply.
     */
    private Map<String, Integer> extendMap;
    private long senderId;
    private boolean withRefund;

    public Map getExtendMap() {
        return extendMap;
    }

    public void setExtendMap(Map extendMap) {
        this.extendMap = extendMap;
    }

    public int getBoutEnd() {
        return boutEnd;
    }

    public void setBoutEnd(int boutEnd) {
        this.boutEnd = boutEnd;
    }

    public int getAutoFlag() {
        return autoFlag;
    }

    public void setAutoFlag(int autoFlag) {
        this.autoFlag = autoFlag;
    }

    @KeepMember
    public static Message createOptionMessage(List<AppQuestion> questions){
        // Option and ask messages set no send time, so sendTime stays 0 for them.
        Message message = new Message();
        // Assigning type and typeValue together keeps getType and isAskType consistent.
        MessageType typeValue = message.type = MessageType.OPTION;
        message.typeValue = typeValue.typeValue;
        message.questions = questions;
        return message;
    }

    @KeepMember
    public static Message createAskMessage(){
        Message message = new Message();
        MessageType typeValue = message.type = MessageType.ASK;
        message.typeValue = typeValue.typeValue;
        message.msgContent = "";
        return message;
    }

    @KeepMember
    public static Message createAutoReplyTextMessage(String content){
        // The short form is a plain default auto reply: REPLY_DEF and no refund.
        return createAutoReplyTextMessage(content, ReplyFlag.REPLY_DEF, false);
    }

    @KeepMember
    public static Message createAutoReplyTextMessage(String content, @NonNull ReplyFlag replyFlag, boolean withRefund){
        Message message = new Message();
        MessageType typeValue = message.type = MessageType.TEXT;
        message.msgTypeFlag = replyFlag;
        message.typeValue = typeValue.typeValue;
        message.msgContent = content;
        message.withRefund = withRefund;
        message.setSendTimeCurMs();
        return message;
    }

    @KeepMember
    public static Message createUserTextMessage(String content){
        Message message = new Message();
        MessageType typeValue = message.type = MessageType.TEXT;
        message.typeValue = typeValue.typeValue;
        message.msgContent = content;
        // userMessage makes isUserMessage true regardless of uid and senderId.
        message.userMessage = true;
        message.setSendTimeCurMs();
        return message;
    }

    //返回 "qid-" 加上 qid 的请求字符串
    public String getRequestQidString(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("qid-");
        stringBuilder.append(qid);
        return stringBuilder.toString();
    }

    @KeepMember
    public boolean isAutoReply(){
        // Messages with autoFlag set and no extendMap count as auto replies immediately.
        if (autoFlag == AUTO_MESSAGE_FLAG && extendMap == null){
            return true;
        }

        // Any of the three map flags equal to 1 rules the message out. For example, {"REPLY_KW":
        // 1} returns false, while {"REPLY_KW": 0} moves on to the later checks.
        if (extendMap != null){
            Integer quesMapFlag = extendMap.get(ReplyFlag.REPLY_QUES.name());
            if (quesMapFlag != null && quesMapFlag == EXTEND_MAP_YES_VALUE){
                return false;
            }
            Integer kwMapFlag = extendMap.get(ReplyFlag.REPLY_KW.name());
            if (kwMapFlag != null && kwMapFlag == EXTEND_MAP_YES_VALUE){
                return false;
            }
            Integer kwReplyMapFlag = extendMap.get(KEY_KEYWORD_FLAG);
            if (kwReplyMapFlag != null && kwReplyMapFlag == EXTEND_MAP_YES_VALUE){
                return false;
            }
        }

        // A known sender other than the user, say senderId 7 with uid 3, is not an auto reply;
        // senderId 0 skips this check.
        if (senderId > 0 && senderId != uid){
            return false;
        }

        if (msgTypeFlag != ReplyFlag.REPLY_DEF){
            return false;
        }

        // What remains, such as autoFlag 0, no map, senderId 0 and REPLY_DEF, counts as an auto
        // reply.
        return true;
    }

    @KeepMember
    public void setType(MessageType type){
        // typeValue comes from MessageType.typeValueByType, while the factories read
        // typeValue.typeValue directly.
        this.typeValue = MessageType.typeValueByType(type);
        this.type = type;
    }

    public int getHasMail() {
        return hasMail;
    }

    public void setHasMail(int hasMail) {
        this.hasMail = hasMail;
    }

    public List<AppQuestion> getQuestions() {
        return questions;
    }

    public String getContent() {
        return msgContent;
    }

    public void setContent(String content) {
        this.msgContent = content;
    }

    public String getFormatTime() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        // Uses the default locale's date-time format; a message with sendTime 0 shows the epoch.
        return dateFormat.format(new Date(sendTime));
    }

    @KeepMember
    public MessageType getType() {
        // Derived from the stored int through MessageType.typeForInt, not from the type field.
        return MessageType.typeForInt(typeValue);
    }

    public void setQuestions(List<AppQuestion> questions) {
        this.questions = questions;
    }

    public void setSendTimeCurMs(){
        sendTime = System.currentTimeMillis();
    }

    public long getUid() {
        return uid;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getQid() {
        return qid;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setQid(long qid) {
        this.qid = qid;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @KeepMember
    public void setUserMessage(boolean userMessage) {
        this.userMessage = userMessage;
    }

    public boolean isWithRefund() {
        return withRefund;
    }

    public void setWithRefund(boolean withRefund) {
        this.withRefund = withRefund;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @KeepMember
    public boolean isUserMessage(){
        // True for messages created locally by the user, or when a positive uid equals senderId,
        // for example uid 5 and senderId 5.
        return userMessage || (uid > 0 && uid == senderId);
    }

    @KeepMember
    public boolean isAskType(){
        return type == MessageType.ASK;
    }

    @KeepMember
    public boolean isTalkBoutEnd(){
        // Only the exact value 1 marks the end of a bout.
        return boutEnd == 1;
    }

    @KeepMember
    public void addKeywordFlag(){
        // The map is created lazily. Once the flag is set, isAutoReply returns false because
        // KEY_KEYWORD_FLAG maps to EXTEND_MAP_YES_VALUE.
        if (extendMap == null){
            extendMap = new HashMap<>(2);
        }
        extendMap.put(KEY_KEYWORD_FLAG, EXTEND_MAP_YES_VALUE);
    }
}
