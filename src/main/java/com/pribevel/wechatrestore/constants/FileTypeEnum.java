/*
 * Groups the lowercase extensions, dot included, that each convertible file kind accepts;
 * Arrays.asList wraps the constructor's array, so each list keeps declaration order and has a
 * fixed size.
 */
package com.pribevel.wechatrestore.constants;

import java.util.Arrays;
import java.util.List;

public enum FileTypeEnum {
    WORD(".doc", ".docx"),
    EXCEL(".xls", ".xlsx"),
    PPT(".ppt", ".pptx"),
    IMAGE(".jpg", ".jpeg", ".png"),
    PDF(".pdf");

    private final List<String> fileExtensionWithDot;

    FileTypeEnum(String... fileExtensionWithDot) {
        this.fileExtensionWithDot = Arrays.asList(fileExtensionWithDot);
    }

    public List<String> getFileExtensionWithDot() {
        return fileExtensionWithDot;
    }
}
