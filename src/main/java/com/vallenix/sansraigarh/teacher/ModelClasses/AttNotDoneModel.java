/*
 * Holds a class name, section and medium as strings; the fields are public, so direct access and
 * the accessor pairs read and write the same values.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class AttNotDoneModel {

    public String class_name,Section,Medium;

    public String getClassName() {
        return class_name;
    }
    public void setClassName(String class_name) { this.class_name = class_name; }
    public String getSection() {
        return Section;
    }
    public void setSection(String section) {
        Section = section;
    }
    public String getMedium() {
        return Medium;
    }
    public void setMedium(String medium) {
        Medium = medium;
    }

}
