/*
 * Pairs a class name with a mediums string; both fields start null and change only through the
 * setters or same-package access.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class ClassesMediumsPojo {
    String ClassName, Mediums;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getMediums() {
        return Mediums;
    }

    public void setMediums(String mediums) {
        Mediums = mediums;
    }
}
