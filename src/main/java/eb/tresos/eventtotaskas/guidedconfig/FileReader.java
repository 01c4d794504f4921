package eb.tresos.eventtotaskas.guidedconfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

/**
 * Turns an input path, which may contain glob characters, into the files and directories below a
 * base folder. Relative paths are taken relative to basePath.
 */
public class FileReader {

    private String path;
    private String basePath;
    /**
     * Any of these characters marks the start of a glob. A path is cut at the leftmost of them
     * that it contains.
     */
    private String[] globSpecialCharacters = {"*", "?", "[", "]", "{", "}"};
    private Path baseFolderPath;
    /** The directories that the pattern of the current walk matched. */
    private List<Path> matchedFolderPaths;
    private static final String GLOB_PREFIX = "glob:";
    
    /**
     * Constructs a FileReader
     *
     * @param basePath
     * @param path
     */
    public FileReader(final String basePath, final String path) {
        
        this.basePath = Objects.requireNonNull(basePath);
        this.path = Objects.requireNonNull(path);
    }
    
    /**
     * Read files from path and sub folders.
     *
     * @return Files.
     * @throws IOException if an input file does not exists.
     */
    public List<Path> getFiles() throws IOException {

        // Parse the file paths from input path string which could be a file or a path containing glob pattern
        return getFiles(path);
    }
    
    /**
     * Read files from path and sub folders.
     *
     * @param inputFilePath input File string.
     * @return Files.
     * @throws IOException if input file does not exists.
     */
    private List<Path> getFiles(final String inputFilePath) throws IOException {

        List<Path> files = new ArrayList<>();

        //The first part before glob pattern character i.e root part of the file path
        baseFolderPath = getBaseFolderPath(inputFilePath);

        java.io.File file = baseFolderPath.toFile();

        if (file.exists()) {
            // Split the Input file into patterns. Valid patterns are :
            // 1. File names with prefix, postfix, both or without any.
            // 2. File path with Glob Pattern for Folder/Filename matching.
            // 3. Complete File path with Folder and file names.

            ArrayList<String> patternsFromInputFilePath = getPatternsFromInputFilePath(inputFilePath, new ArrayList<String>());

            // Without glob characters, the whole tree under the path is returned, directories
            // included. A plain file path yields just that file.
            if (patternsFromInputFilePath.isEmpty()) {
                files = getMatchedFilePaths(baseFolderPath, null);
            } else {
                List<Path> baseFolderPaths = List.of(baseFolderPath);
                for (String pattern : patternsFromInputFilePath) {
                    // Glob syntax of the default file system. A pattern with no separators is
                    // matched against names at any depth.
                    PathMatcher pathMatcher = FileSystems.getDefault().getPathMatcher(GLOB_PREFIX + pattern);
                    files = new ArrayList<>();
                    matchedFolderPaths = new ArrayList<>();
                    for (Path folderPath : baseFolderPaths) {
                        for (Path matchedPath : getMatchedFilePaths(folderPath, pathMatcher)) {
                            if (!files.contains(matchedPath)) {
                                files.add(matchedPath);
                            }
                        }
                    }
                    // The directories that matched are the base folders of the next pattern.
                    baseFolderPaths = matchedFolderPaths.isEmpty() ? baseFolderPaths : matchedFolderPaths;
                }
            }

            return files;
            
        }
        else
        {
            throw new IOException(String.format("File does not exist %s", file.toString()));
        }
    }

    /**
     * Example: "data/in*.csv" is cut to "data/in" and resolved against basePath. If that does not
     * exist, as with a partial file name, its parent "data" is used.
     */
    private Path getBaseFolderPath(final String inputPath) {

        for (String globSpecialCharacter : globSpecialCharacters) {
            if (isFirstGlobSpecialCharacter(inputPath, globSpecialCharacter)) {
                String pathTillFirstGlobCharacter =
                    inputPath.substring(0, inputPath.indexOf(globSpecialCharacter));
                Path absolutePath = getAbsolutePath(pathTillFirstGlobCharacter);
                return absolutePath.toFile().exists() ? absolutePath : absolutePath.getParent();
            }
        }

        return getAbsolutePath(inputPath);
    }

    private List<Path> getMatchedFilePaths(final Path path, final PathMatcher matcher) throws IOException {
        
        List<Path> filePaths = new ArrayList<>();
        
        // Symbolic links are followed with no depth limit. A link cycle reaches visitFileFailed
        // and aborts the walk.
        Files.walkFileTree(path, EnumSet.of(FileVisitOption.FOLLOW_LINKS), Integer.MAX_VALUE, new SimpleFileVisitor<Path>() {

            @Override
            public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {

                if (matcher == null) {
                    filePaths.add(dir);
                } else if (matcher.matches(dir) || matcher.matches(dir.getFileName())) {
                    filePaths.add(dir);
                    matchedFolderPaths.add(dir);
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {

                if (matcher == null) {
                    filePaths.add(file);
                } else if (matcher.matches(file) || matcher.matches(file.getFileName())) {
                    filePaths.add(file);
                }
                return FileVisitResult.CONTINUE;
            }

            // A single unreadable entry aborts the whole walk with an IOException.
            @Override
            public FileVisitResult visitFileFailed(final Path file, final java.io.IOException exc) throws IOException {

                String message = String.format("Failed to access file %s: %s", file.toString(), exc.getMessage());
                
                throw new IOException(message, exc);
            }
        });

        return filePaths;
    }

    private ArrayList<String> getPatternsFromInputFilePath(final String path, ArrayList<String> patterns) {

        for (String globSpecialCharacter : globSpecialCharacters) {

            if (isFirstGlobSpecialCharacter(path, globSpecialCharacter)) {
                int indexOfGlobSpecialCharacter = path.indexOf(globSpecialCharacter);

                String pathBeforeGlobSpecialCharacter = path.substring(0, indexOfGlobSpecialCharacter);
                String pathAfterGlobSpecialCharacter = path.substring(indexOfGlobSpecialCharacter + 1);

                // Only the platform separator is recognised, so on Windows a "/" inside the
                // pattern does not split segments.
                int lastFileSepratorIndex = pathBeforeGlobSpecialCharacter.lastIndexOf(java.io.File.separator);
                int firstFileSepratorIndex = pathAfterGlobSpecialCharacter.indexOf(java.io.File.separator);
                
                String stringBeforeGlobCharacter =
                    lastFileSepratorIndex > 0 ?
                    path.substring(lastFileSepratorIndex + 1, indexOfGlobSpecialCharacter) : pathBeforeGlobSpecialCharacter;
                String stringAfterGlobCharacter;

                // If a separator directly follows the glob character, the segment ends there. If
                // none follows, the rest of the string is kept.
                if (firstFileSepratorIndex > 0) {
                    stringAfterGlobCharacter = pathAfterGlobSpecialCharacter.substring(0, firstFileSepratorIndex);
                } else if (firstFileSepratorIndex == 0) {
                    stringAfterGlobCharacter = "";
                } else {
                    stringAfterGlobCharacter = pathAfterGlobSpecialCharacter;
                }

                String pattern = stringBeforeGlobCharacter + globSpecialCharacter + stringAfterGlobCharacter;
                patterns.add(pattern);

                if (pathAfterGlobSpecialCharacter.contains(java.io.File.separator)) {
                    getPatternsFromInputFilePath(
                        pathAfterGlobSpecialCharacter
                            .substring(pathAfterGlobSpecialCharacter.indexOf(java.io.File.separator) + 1),
                        patterns);
                }
                break;
            }
        }

        return patterns;
    }

    /** True when the path contains the character and no other glob character before it. */
    private boolean isFirstGlobSpecialCharacter(final String path, final String globSpecialCharacter) {
        int index = path.indexOf(globSpecialCharacter);
        return index >= 0 && Arrays.stream(globSpecialCharacters).map(path::indexOf).allMatch(other -> other < 0 || other >= index);
    }

    /**
     * Returns absolute path.
     *
     * @param inputPath as given in the Config file.
     * @return Absolute folder path.
     */
    private Path getAbsolutePath(final String inputPath) {

        Path inputFilePath = Paths.get(inputPath);

        if (!inputFilePath.isAbsolute()) {
            // A relative path is joined onto basePath. An absolute path is used unchanged.
            inputFilePath = Paths.get(this.basePath, inputPath);
        }
        return inputFilePath;
    }
}
