/*
 * Kinds of attachment in the attachment list; ADDTAG marks the add button, not a file.
 */
package com.galnefen.topic.constans;

/**
 * 附件类型；ADDTAG是附件列表末尾的“添加”按钮
 */
public enum UploadAttachType {
    IMAGE,
    VIDEO,
    AUDIO,
    ADDTAG
}
