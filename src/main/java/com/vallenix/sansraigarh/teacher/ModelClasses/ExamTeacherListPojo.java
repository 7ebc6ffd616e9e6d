/*
 * Carries one exam entry as six strings: student name, ExnForStaff, file path, date, exam name and
 * result. The constructor fills all of them, and setters can replace any of them later.
 */
package com.vallenix.sansraigarh.teacher.ModelClasses;

public class ExamTeacherListPojo {
    String student_name, ExnForStaff, FilePath, Dated, ExamName,result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Because this is the only declared constructor, Java adds no no-argument constructor, so
     * every instance needs all six values in this order; arguments are stored as given, nulls
     * included.
     */
    public ExamTeacherListPojo(String student_name, String exnForStaff, String filePath, String dated, String examName, String result) {
        this.student_name = student_name;
        ExnForStaff = exnForStaff;
        FilePath = filePath;
        Dated = dated;
        ExamName = examName;
        this.result =result;

    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getExnForStaff() {
        return ExnForStaff;
    }

    public void setExnForStaff(String exnForStaff) {
        ExnForStaff = exnForStaff;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getDated() {
        return Dated;
    }

    public void setDated(String dated) {
        Dated = dated;
    }

    public String getExamName() {
        return ExamName;
    }

    public void setExamName(String examName) {
        ExamName = examName;
    }
}
