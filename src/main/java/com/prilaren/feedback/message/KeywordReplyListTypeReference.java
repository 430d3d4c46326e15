/*
 * Captures List<KeywordReply> as a full generic type so Jackson can build KeywordReply elements
 * from a JSON array.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.http.response.KeywordReply;

import java.util.List;

class KeywordReplyListTypeReference extends TypeReference<List<KeywordReply>> {
    public KeywordReplyListTypeReference() {
    }
}
