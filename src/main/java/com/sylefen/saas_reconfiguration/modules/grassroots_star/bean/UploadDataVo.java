/*
 * Holds the data of one upload as a plain serializable bean: a title, a short and a full
 * description, the ids of the chosen classifications, a resource URL, a small icon and a library
 * id. Each field has a getter and a setter with no checks, and each stays null until it is set.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;
import java.util.List;

public class UploadDataVo implements Serializable {

    /**
     * Fixed, so serialization does not rest on the default id that Java would otherwise compute
     * from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String minDescription;
    private List<String> classifyIds;
    private String description;
    private String resUrl;
    private String smallIcon;
    /**
     * A boxed Long, so an unset library id stays null rather than 0.
     */
    private Long libraryId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMinDescription() {
        return minDescription;
    }

    public void setMinDescription(String minDescription) {
        this.minDescription = minDescription;
    }

    public List<String> getClassifyIds() {
        return classifyIds;
    }

    public void setClassifyIds(List<String> classifyIds) {
        this.classifyIds = classifyIds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public Long getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(Long libraryId) {
        this.libraryId = libraryId;
    }
}
