// Stand-in for the host's ECS metadata: the properties file that the system property ecs.metadata.file
// names, read on each call; none when it is unset.
package com.huawei.mrs;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ECSMetaHolder {
    private static final ECSMetaHolder INSTANCE = new ECSMetaHolder();

    public static ECSMetaHolder getInstance() {
        return INSTANCE;
    }

    public EcsMeta getMetadata() {
        String file = System.getProperty("ecs.metadata.file");
        if (file == null) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(Path.of(file))) {
            EcsMeta metadata = new EcsMeta();
            metadata.load(reader);
            return metadata;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
