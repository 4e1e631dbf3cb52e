package com.belrebex.mail.compose;

/**
 * Whether a mail body is written as HTML or as plain text.
 */
public enum BodyType {
    TEXT, HTML
}
