package unnamed;

import java.io.File;

/**
 * File 타입의 출력 변환 컨버터
 */
public class FileFactory implements Converter<File> {
    @Override
    public File create(String body) {
        // Only wraps the body as a path; nothing is created on disk.
        return new File(body);
    }
}
