package io.lanrara.framework.export.catalog.service.dto;

import java.io.File;
import java.io.Serializable;

import lombok.Getter;

/**
 * One export target: its name, the file it writes and the URL it is published under.
 */
@Getter
public class ExporterDTO implements Serializable {

    protected String name;
    protected String fileName;
    protected String url;
    protected File file;

    public ExporterDTO(String name, String fileName, String url) {
        this.name = name;
        this.fileName = fileName;
        this.url = url;
    }

    /**
     * Stays null until the export service attaches the temp file. Handlers read it back by
     * exporter name.
     */
    public ExporterDTO withFile(File file) {
        this.file = file;
        return this;
    }
}
