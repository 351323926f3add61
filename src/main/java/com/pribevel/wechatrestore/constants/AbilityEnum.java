/*
 * Names each conversion and the FileTypeEnum its input must have; the four PDF_TO_ values all
 * share PDF, so one input type maps to several conversions.
 */
package com.pribevel.wechatrestore.constants;

public enum AbilityEnum {
    WORD_TO_PDF(FileTypeEnum.WORD),
    EXCEL_TO_PDF(FileTypeEnum.EXCEL),
    PPT_TO_PDF(FileTypeEnum.PPT),
    IMAGE_TO_PDF(FileTypeEnum.IMAGE),
    PDF_TO_WORD(FileTypeEnum.PDF),
    PDF_TO_EXCEL(FileTypeEnum.PDF),
    PDF_TO_PPT(FileTypeEnum.PDF),
    PDF_TO_IMAGE(FileTypeEnum.PDF);

    private final FileTypeEnum srcFileType;

    AbilityEnum(FileTypeEnum srcFileType) {
        this.srcFileType = srcFileType;
    }

    public FileTypeEnum getSrcFileType() {
        return srcFileType;
    }
}
