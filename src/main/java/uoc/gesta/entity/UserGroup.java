package uoc.gesta.entity;

/**
 * A group of users sharing the same assets, kept in Firebase only under UserGroup/<idUserGroup>.
 * Users join it with its code.
 */
public class UserGroup {

    private String idUserGroup;
    private String name;
    private String exercise;
    private String code;

    public String getIdUserGroup() {
        return idUserGroup;
    }

    public void setIdUserGroup(String idUserGroup) {
        this.idUserGroup = idUserGroup;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExercise() {
        return exercise;
    }

    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
