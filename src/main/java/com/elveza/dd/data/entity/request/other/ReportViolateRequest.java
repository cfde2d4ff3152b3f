/*
 * Report request holding free text, a violation type string and a contact; the constructor folds
 * targetId and targetType into one ViolateType object stored in target.
 */
package com.elveza.dd.data.entity.request.other;

import com.elveza.dd.data.entity.ViolateType;

public class ReportViolateRequest {
    public String text;
    public String violateType;
    public ViolateType target;
    public String contact;

    public ReportViolateRequest(String text, String violateType,
                                long targetId, String targetType, String contact) {
        this.text = text;
        this.violateType = violateType;
        this.target = new ViolateType(targetId, targetType);
        this.contact = contact;
    }
}
