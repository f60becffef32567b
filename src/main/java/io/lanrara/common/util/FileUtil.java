/*
 * Wraps a file on disk as a Spring MultipartFile held wholly in memory, so code that takes uploads
 * can be given a local file.
 */
package io.lanrara.common.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.springframework.web.multipart.MultipartFile;

public class FileUtil {

    /**
     * The file's content as an upload named like the file; it is read at once, so the file may
     * be deleted afterwards.
     */
    public static MultipartFile getMultipartFileFromFile(File file) throws IOException {
        return new FileContent(file.getName(), Files.readAllBytes(file.toPath()));
    }

    /**
     * In-memory MultipartFile whose name and original filename are both the file name, with every
     * read working on the same byte array.
     */
    protected static class FileContent implements MultipartFile {

        protected final String name;
        protected final byte[] content;

        protected FileContent(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getOriginalFilename() {
            return name;
        }

        @Override
        public String getContentType() {
            // No content type is known for a plain file.
            return null;
        }

        @Override
        public boolean isEmpty() {
            return content.length == 0;
        }

        @Override
        public long getSize() {
            return content.length;
        }

        @Override
        public byte[] getBytes() {
            // Returns the held array itself, so a caller who changes it changes later reads.
            return content;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream(content);
        }

        @Override
        public void transferTo(File dest) throws IOException {
            // Creates or overwrites dest with the whole content, and may be called more than once.
            Files.write(dest.toPath(), content);
        }
    }
}
