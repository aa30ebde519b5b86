/*
 * Groups a user's work experiences and education records in two lists that are created empty and
 * never null after construction. Getters return null for an out-of-range index instead of
 * throwing. Removal matches records by dataId rather than by identity. workCount, educationCount,
 * totalCount and holderTag are plain fields that none of these methods reads or writes.
 */
package com.yy.sdk.module.relationship.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExperienceHolder {
    public int workCount;
    public int educationCount;

    public int totalCount;

    public String holderTag;

    public List<WorkExperienceStruct> workExperiences; // 工作经历
    public List<EducationStruct> educations;  // 教育经历

    public ExperienceHolder() {
        this.workExperiences = new ArrayList<WorkExperienceStruct>();
        this.educations = new ArrayList<EducationStruct>();
    }

    /**
     * 取得教育经历
     * @return  如果指定index范围正确返回教育经历, 否则返回null
     */
    public EducationStruct getEducation(int index) {
        if (index < 0 || index >= educations.size()) {
            return null;
        }
        return educations.get(index);
    }

    /**
     * Same bounds rule as getEducation; a negative index or an index at or past the size gives
     * null.
     */
    public WorkExperienceStruct getWorkExperience(int index) {
        if (index < 0 || index >= workExperiences.size()) {
            return null;
        }
        return workExperiences.get(index);
    }

    /**
     * Removes only the first record whose dataId equals item's and returns true. Returns false for
     * a null item, an empty list or no match.
     */
    public boolean removeWorkExperience(WorkExperienceStruct item) {
        if (item == null || workExperiences == null || workExperiences.size() == 0) {
            return false;
        }
        Iterator<WorkExperienceStruct> iter = workExperiences.listIterator();
        while (iter.hasNext()) {
            WorkExperienceStruct _item = iter.next();
            if (_item.dataId == item.dataId) {
                iter.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Same dataId matching as removeWorkExperience: first match only, false when nothing is
     * removed.
     */
    public boolean removeEducation(EducationStruct item) {
        if (item == null || educations == null || educations.size() == 0) {
            return false;
        }
        Iterator<EducationStruct> iter = educations.listIterator();
        while (iter.hasNext()) {
            EducationStruct _item = iter.next();
            if (_item.dataId == item.dataId) {
                iter.remove();
                return true;
            }
        }
        return false;
    }
}
