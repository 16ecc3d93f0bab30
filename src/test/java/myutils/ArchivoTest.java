/*
 * Tests Archivo on files inside a JUnit temporary folder: the metadata read by the constructor,
 * readFile with a charset, WriteFile replacing or appending, copyFile and moveFile to files and
 * folders, and the openFile and closeFile reader. Failures are expected through getError and
 * getErrorMsj, not as exceptions. Helpers write and read UTF-8 text and build folder paths ending
 * in the separator, which the copy and move tests pass as folder targets.
 */
package myutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ArchivoTest {

    /**
     * JUnit supplies a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    private String write(String name, String text) throws IOException {
        Path file = dir.resolve(name);
        // Parent folders are created, so names such as existente/x.txt work.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private String folder(String name) {
        return dir.resolve(name) + File.separator;
    }

    @Test
    public void readsMetadataAndContent() throws IOException {
        Archivo archivo = new Archivo(write("datos.txt", "ab\ncd\n"));
        assertFalse(archivo.getError());
        assertEquals("datos.txt", archivo.getName());
        assertEquals("txt", archivo.getExtension());
        // Size is the byte count as text: ab, newline, cd, newline makes 6.
        assertEquals("6", archivo.getSize());
        assertNotNull(archivo.getLastModified());
        assertTrue(archivo.getIsRead());

        archivo.readFile("UTF-8");
        assertFalse(archivo.getError());
        // Line breaks are left out of the content, which gives 2 lines and 4 characters.
        assertEquals("abcd", archivo.getContenido());
        assertEquals(2, archivo.getTotalLines());
        assertEquals(4, archivo.getTotalCharacters());

        // A second read gives the same content and line count, not doubled ones.
        archivo.readFile("UTF-8");
        assertEquals("abcd", archivo.getContenido());
        assertEquals(2, archivo.getTotalLines());
    }

    @Test
    public void errorsAreFlaggedNotThrown() throws IOException {
        Archivo missing = new Archivo(dir.resolve("no-existe.txt").toString());
        assertTrue(missing.getError());
        assertTrue(missing.getErrorMsj().startsWith("La ruta indicada no pudo ser localizada."));

        Archivo folder = new Archivo(dir.toString());
        assertTrue(folder.getError());
        assertTrue(folder.getErrorMsj().startsWith("La ruta indicada no apunta a un archivo valido."));

        Archivo charset = new Archivo(write("datos.txt", "ab"));
        charset.readFile("NO-EXISTE-123");
        assertTrue(charset.getError());
        // The message ends with the rejected charset name.
        assertTrue(charset.getErrorMsj().endsWith("n no valida. : NO-EXISTE-123"), charset.getErrorMsj());
    }

    @Test
    public void writeReplacesOrAppends() throws IOException {
        String path = write("datos.txt", "viejo");
        Archivo archivo = new Archivo(path);
        archivo.WriteFile("nuevo", false);
        assertEquals("nuevo", read(path));
        archivo.WriteFile(" y mas", true);
        assertEquals("nuevo y mas", read(path));

        // Turning the path into a folder makes the next write fail, which shows only through the
        // error flag.
        Files.delete(dir.resolve("datos.txt"));
        Files.createDirectory(dir.resolve("datos.txt"));
        archivo.WriteFile("perdido", false);
        assertTrue(archivo.getError());
    }

    @Test
    public void copyToFileAndDirectories() throws IOException {
        Archivo archivo = new Archivo(write("datos.txt", "original"));

        String existing = write("otro.txt", "destino");
        // With overwrite false an existing target file stays as it was; with true it is replaced.
        archivo.copyFile(existing, false);
        assertEquals("destino", read(existing));
        archivo.copyFile(existing, true);
        assertEquals("original", read(existing));

        String folder = folder("existente");
        write("existente/x.txt", "");
        // Copied into an existing folder, the file keeps the source name, and a datos.txt already
        // there is kept when overwrite is false.
        archivo.copyFile(folder, false);
        assertEquals("original", read(folder + "datos.txt"));
        write("existente/datos.txt", "guardado");
        archivo.copyFile(folder, false);
        assertEquals("guardado", read(folder + "datos.txt"));

        String newFolder = folder("nueva");
        // A target folder that does not exist yet is created.
        archivo.copyFile(newFolder, false);
        assertEquals("original", read(newFolder + "datos.txt"));

        // Without a trailing separator, copia/copia is written as a file, and its missing parent
        // folder is created.
        String repeatedName = dir.resolve("copia").resolve("copia").toString();
        archivo.copyFile(repeatedName, false);
        assertEquals("original", read(repeatedName));
        assertFalse(archivo.getError());
    }

    @Test
    public void moveNeverOverwrites() throws IOException {
        String existing = write("ocupado.txt", "ocupado");
        Archivo archivo = new Archivo(write("datos.txt", "original"));
        // Moving onto an existing file leaves that file untouched.
        archivo.moveFile(existing);
        assertEquals("ocupado", read(existing));

        String folder = folder("movidos");
        archivo.moveFile(folder);
        // After the move, getPath gives the absolute new location and the source file is gone.
        assertEquals(new File(folder + "datos.txt").getAbsolutePath(), archivo.getPath());
        assertEquals("original", read(folder + "datos.txt"));
        assertFalse(new File(dir.toFile(), "datos.txt").exists());

        Archivo renamed = new Archivo(folder + "datos.txt");
        String target = dir.resolve("renombrado.txt").toString();
        renamed.moveFile(target);
        assertEquals("original", read(target));
        // The same object reads from where it was moved and later copies under the name
        // renombrado.txt.
        renamed.openFile();
        assertEquals("original", renamed.getBufferRead().readLine());
        assertTrue(renamed.closeFile());
        renamed.copyFile(folder("copias"), false);
        assertEquals("original", read(folder("copias") + "renombrado.txt"));

        String repeatedName = dir.resolve("final").resolve("final").toString();
        renamed.moveFile(repeatedName);
        assertEquals("original", read(repeatedName));
    }

    @Test
    public void openAndCloseReader() throws IOException {
        Archivo archivo = new Archivo(write("datos.txt", "ab\ncd\n"));
        // closeFile returns false before any openFile.
        assertFalse(archivo.closeFile());
        archivo.openFile();
        assertEquals("ab", archivo.getBufferRead().readLine());
        assertTrue(archivo.closeFile());
    }
}
