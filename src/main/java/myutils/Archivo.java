/*
 * Wraps one file path. The constructor checks that the path names an existing regular file and
 * records its properties, and the other methods read the file into memory, write to it, copy it or
 * move it. Failures caught inside these methods are logged and usually recorded by setting error
 * to true and errorMsj to a message rather than thrown. Nothing resets error, so callers check
 * getError after the calls they care about. readFile, WriteFile and copyFile work from the stored
 * absolute path, while openFile and moveFile act on the File object; moveFile updates both after a
 * successful move. openFile and closeFile manage a reader kept in bufferRead for callers who read
 * the file themselves, apart from readFile, which opens and closes its own.
 */
package myutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class Archivo implements Errores{
    
    private static final Logger log = Logger.getLogger(Archivo.class);
    
    private String name;
    private String extension;
    /**
     * File length in bytes as a decimal string, taken once by the constructor and not refreshed
     * after writes.
     */
    private String size;
    /**
     * Null until readFile builds its reader, then the encoding name that InputStreamReader
     * reports, which can be a historical name such as UTF8 for an argument of UTF-8.
     */
    private String codificacion;
    /**
     * Formatted as dd/MM/yyyy HH:mm:ss in the default time zone, once, by the constructor.
     */
    private String lastModified;
    private String contenido;
    /**
     * Absolute path of the file. It stays null when the constructor rejects the path, which makes
     * WriteFile refuse and readFile fail.
     */
    private String path;
    /**
     * These four flags are Boolean objects and stay null, not false, when the constructor rejects
     * the path.
     */
    private Boolean isWriteble;
    private Boolean isRead;
    private Boolean isExecute;
    private Boolean isHidden;
    private int totalLines;
    private int totalCharacters;
    /**
     * Starts false and is only ever set to true, so every recorded failure stays visible for the
     * rest of the object's life.
     */
    private Boolean error = false;
    private String errorMsj;
    private File file;
    /**
     * Null until openFile succeeds; readFile does not use it.
     */
    private BufferedReader bufferRead;

    /**
     * The path need not exist. A missing path, or one naming a directory, only sets error and
     * errorMsj and leaves the property fields null, so the object can still be built and checked
     * with getError. A null path makes new File throw NullPointerException.
     */
    public Archivo(String path) {
        log.debug("Inicializando Objeto Archivo...");
        
        this.file = new File(path);

        log.debug("Verificando validez para ruta: "+path);
        
        if (file.exists()) {
            
            log.debug("Verificando existencia de Archivo: "+path);
            
            // exists() is also true for directories, so isFile() is what tells the two error
            // messages apart.
            if (file.isFile()) {

                log.debug("Capturando propiedades del Archivo...");
                
                this.isHidden = file.isHidden();
                this.isRead = file.canRead();
                this.isWriteble = file.canWrite();
                this.isExecute = file.canExecute();
                this.path = file.getAbsolutePath();
                // contenido and totalLines start empty and zero until readFile fills them;
                // totalCharacters keeps its default 0.
                this.contenido = "";
                this.totalLines = 0;
                this.size = String.valueOf(file.length());

                this.name = file.getName();
                this.extension = getFileExtension(name);
                this.lastModified = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(file.lastModified()));
                
                log.debug("Propiedades capturadas");

            } else {
                log.error("La ruta indicada no apunta a un archivo valido. : "+path);
                setError(true);
                setErrorMsj("La ruta indicada no apunta a un archivo valido. Ruta: " + path);
            }
        } else {
            log.error("La ruta indicada no pudo ser localizada. : "+path);
            setError(true);
            setErrorMsj("La ruta indicada no pudo ser localizada. Ruta: " + path);
        }
        
        log.debug("Objeto Archivo inicializado.");
    }

    public File getFile() {
        return file;
    }

    private void setFile(File file) {
        this.file = file;
    }    

    public BufferedReader getBufferRead() {
        return bufferRead;
    }

    private void setBufferRead(BufferedReader bufferRead) {
        this.bufferRead = bufferRead;
    }

    public Boolean getError() {
        return error;
    }

    private void setError(Boolean error) {
        this.error = error;
    }

    public String getErrorMsj() {
        return errorMsj;
    }

    private void setErrorMsj(String errorMsj) {
        this.errorMsj = errorMsj;
    }
    
    public Boolean getIsWriteble() {
        return isWriteble;
    }

    public void setIsWriteble(Boolean isWriteble) {
        this.isWriteble = isWriteble;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsExecute() {
        return isExecute;
    }

    public void setIsExecute(Boolean isExecute) {
        this.isExecute = isExecute;
    }

    public Boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }

    public String getPath() {
        return path;
    }

    /**
     * Only path changes here. readFile, WriteFile and copyFile follow it, while file, used by
     * openFile and moveFile, still points to the original.
     */
    public void setPath(String path) {
        this.path = path;
    } 

    public String getName() {
        return name;
    }

    /**
     * copyFile and moveFile append getName() to a directory destination, so changing name changes
     * the name of the target they create.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCodificacion() {
        return codificacion;
    }

    public void setCodificacion(String codificacion) {
        this.codificacion = codificacion;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String last_date) {
        this.lastModified = last_date;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public int getTotalLines() {
        return totalLines;
    }

    public void setTotalLines(int totalLines) {
        this.totalLines = totalLines;
    }

    public int getTotalCharacters() {
        return totalCharacters;
    }

    public void setTotalCharacters(int totalCharacters) {
        this.totalCharacters = totalCharacters;
    }

    /**
     * Decodes with the platform default charset. On failure error and errorMsj are set and
     * bufferRead keeps its previous value. A second call replaces the reader without closing the
     * first one.
     */
    public void openFile(){
        try 
        {
            log.debug("Abriendo archivo...");
            FileReader fr=new FileReader(this.getFile());
            this.setBufferRead(new BufferedReader(fr));
            log.debug("Archivo abierto.");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            log.error("Ocurrio un problema al abrir el archivo: "+e);
            setError(true);
            this.setErrorMsj("Ocurrio un problema al abrir el archivo.");
        }        
    }
    
    /**
     * Returns true when a reader from openFile was closed, and false when openFile never succeeded
     * or close threw. A close failure is logged but leaves error unchanged. bufferRead is kept, so
     * a later call closes the already closed reader again and returns true.
     */
    public Boolean closeFile(){
        
        if(this.getBufferRead() != null){
            try {
                this.getBufferRead().close();
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(Archivo.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
            return true;
        }else
            return false;
    }
    
    /**
     * Line terminators are dropped and lines are joined with no separator. For example "ab\ncd\n"
     * gives contenido "abcd", totalLines 2 and totalCharacters 4. Each call reads the file again
     * from the start, replacing the earlier result.
     */
    public void readFile(String codificacion){
        log.debug("Ejecutando Lectura de Fichero...");        
        
        // FileNotFoundException and UnsupportedEncodingException both extend IOException, so their
        // catch blocks must come before the IOException one to give their own messages.
        try {   
            log.debug("Instanciando...");
            
            // An unknown charset name makes this constructor throw UnsupportedEncodingException. A
            // null name throws NullPointerException, which the last catch handles.
            InputStreamReader input = new InputStreamReader(new FileInputStream(this.path),codificacion);
            BufferedReader br = new BufferedReader(input);
            this.setCodificacion(input.getEncoding());
            String line;

            log.debug("Leyendo Fichero...");
            this.contenido = "";
            this.totalLines = 0;
            while ((line = br.readLine()) != null) {
                totalLines++;
                this.contenido+=line;
            }
            
            // Counts char units of the joined text, so a character outside the Basic Multilingual
            // Plane counts as 2 and line terminators count as 0.
            totalCharacters = this.contenido.length();
            log.debug("Fichero leido. Total de lineas: "+this.totalLines);
            
            log.debug("Cerrando Fichero...");
            input.close();
            br.close();
            log.debug("Fichero Cerrado.");
            
        } catch (FileNotFoundException ex) {
            log.error("La ruta indicada no apunta a un archivo valido. Ruta: " + path +" : "+ex);
            setError(true);
            this.setErrorMsj("La ruta indicada no apunta a un archivo valido. Ruta: " + path);
        } catch (UnsupportedEncodingException ex) {
            log.error(CODIFIG_NOT_VALID+" : "+codificacion+" : "+ex);
            setError(true);
            this.setErrorMsj(CODIFIG_NOT_VALID+" : "+codificacion);
        } catch (IOException ex) {
            // If reading fails partway, contenido and totalLines keep the lines read so far and
            // totalCharacters keeps its earlier value.
            log.error("Ocurrio un error inesperado. : "+ex);
            setError(true);
            this.setErrorMsj("Ocurrio un error inesperado.");
        } catch (Exception ex) {
            // Reached for runtime failures, such as NullPointerException from new FileInputStream
            // when path is null after a rejected constructor.
            log.error("Ocurrio un error inesperado. : "+ex);
            setError(true);
            this.setErrorMsj("Ocurrio un error inesperado.");
        }
        
        log.debug("Lectura de Fichero Terminada.");
    } 
    
    /**
     * addEnd true appends to the file; false truncates it and replaces the content. The text is
     * written as given, in the platform default charset, with no line separator added. A failure
     * while opening, writing or closing sets error and errorMsj. A null or empty path sets
     * errorMsj but not error.
     */
    public void WriteFile(String datos,Boolean addEnd){
        log.debug("Ejecutando Escritura de Archivo...");
        
        // path is null after a rejected constructor, and may be null or empty after setPath. In
        // either case nothing is opened.
        if(getPath() != null && !getPath().isEmpty()){
            FileWriter fichero = null;
            PrintWriter pw = null;
            try
            {
                log.debug("Verificando acci\u00c3\u00b3n...");
                // A null addEnd throws NullPointerException on unboxing here, which the catch
                // below records as an unexpected error.
                if(addEnd)
                    log.debug("Se ingresaran al final nuevos datos");
                else
                    log.debug("Se sustituira el contenido del fichero");
                
                // FileWriter creates the file if it is missing and, with addEnd false, truncates
                // it at once, before anything is written.
                fichero = new FileWriter(getPath(), addEnd);
                pw = new PrintWriter(fichero);
                
                // pw.print of a null datos writes the four characters null.
                log.debug("Escribiendo en Fichero...");
                // PrintWriter.print never throws; write failures are kept in the writer's own
                // error state, read here through checkError.
                pw.print(datos);
                // checkError flushes pw before reporting, so a failure in passing the text on to
                // FileWriter shows up here rather than at close.
                if (pw.checkError())
                    throw new IOException("Error al escribir en el fichero");
                log.debug("Datos Escritos...");
                
            } catch (Exception e) {
                e.printStackTrace();
                log.error("Ocurrio un error inesperado. : "+e);
                setError(true);
                this.setErrorMsj("Ocurrio un error inesperado.");
            } finally {
                try {
                    log.debug("Cerrando Fichero...");
                    // fichero is null when the FileWriter constructor threw, so there is nothing
                    // to close. Closing it pushes the encoded text to the file, and pw is not
                    // closed separately.
                    if (null != fichero){
                        fichero.close();
                        log.debug("Fichero Cerrado.");
                    }

                } catch (Exception e2) {
                    log.error("Ocurrio un error inesperado. : "+e2);
                    setError(true);
                    this.setErrorMsj("Ocurrio un error inesperado.");                    
                }
            }
            log.debug("Escritura de Archivo Ejecutada.");
        }else{
            log.error("La ruta no es valida.");
            this.setErrorMsj("La ruta no es valida.");            
        }
    }
    
    /**
     * Returns the text after the last dot: "archive.tar.gz" gives "gz", ".bashrc" gives "bashrc",
     * and "name." gives "".
     */
    private String getFileExtension(String name) {
		//Miramos la posición donde se encuentra el último punto
		int index = name.lastIndexOf('.');
		//Si el name no contiene un (.), devolveremos una cadena vacia 
		if (index == -1)
			return "";
		else
			return name.substring(index + 1);
	}
    
    /**
     * An existing regular file at destino is replaced only when sobrescribir is true. An existing
     * directory gets getName() appended, and that target is skipped if it exists and sobrescribir
     * is false. A missing destino ending in the file separator is created as directories and also
     * gets getName() appended. Any other missing destino is the target file itself, after its
     * parent directories are created. The object's own fields are not changed by the copy. getPath
     * must be non-null, since Paths.get receives it before any check.
     */
    public void copyFile(String destino,Boolean sobrescribir){
        log.debug("Iniciando proceso de copia...");
        Path FROM = Paths.get(getPath());
        File f = new File(destino);
        Path TO = Paths.get(destino);/*ruta destino incluyendo nombre del fichero*/
        
        log.debug("Comprobando existencia del path...");
        if(f.exists()){
            
            log.debug("La ruta existe : "+destino);
            
            if(f.isFile()){
                
                log.debug("La ruta es un archivo");
                log.debug("Verificando sobrescritura...");
                
                if(!sobrescribir){
                    log.debug("Sobrescritura no habilitada");
                    log.debug("No se realizo la copia");
                    log.debug("Proceso de copia finalizado.");
                    return;
                }else{
                    
                    log.debug("Sobrescritura permitida.");
                    
                }
            }else{
                
                log.debug("La ruta el un directorio");
                log.debug("Se realizara la copia con el nombre original : "+ (destino+getName()));
                
                // The name is joined to destino as given: with separator / and name a.txt, destino
                // /tmp/out/ gives /tmp/out/a.txt.
                TO = Paths.get(destino+getName());
                
                log.debug("Verificando sobreescritura...");

                // With sobrescribir false, the copy is skipped only when destino plus the name
                // already exists.
                if(!sobrescribir && TO.toFile().exists()){
                    log.debug("Sobrescritura no habilitada");
                    log.debug("No se realizo la copia");
                    log.debug("Proceso de copia finalizado.");
                    return;
                }
            }
        }else{
            
            log.debug("La ruta no existe.");
            log.debug("Verificando si ruta es directorio...");
            
            // An empty destino makes substring throw StringIndexOutOfBoundsException, which this
            // method does not catch.
            if(destino.substring(destino.length()-1).equals(System.getProperty("file.separator"))){

                log.debug("La ruta es un directorio.");
                log.debug("Creando directorios nuevos...");
                
                // The mkdirs result is not checked. If the directories cannot be made, Files.copy
                // fails below and the error is recorded there.
                f.mkdirs();
                
                log.debug("Directorios creados.");
                log.debug("Se realizara la copia con el nombre original : "+ (destino+getName()));
                
                // With separator / and name a.txt, a missing destino /tmp/out/ creates /tmp/out
                // and copies to /tmp/out/a.txt.
                TO = Paths.get(destino+getName());
                
            }else{
                
                log.debug("La ruta es un archivo");
                
                // Takes the parent directory of the file, so the directory can be created before
                // the copy.
                f = f.getAbsoluteFile().getParentFile();

                log.debug("Creando directorios nuevos...");
                
                f.mkdirs();
                
                log.debug("Directorios creados.");
                
                TO = Paths.get(destino);
            }  
        }
        
        log.debug("Obteniendo opciones del fichero original...");
        // REPLACE_EXISTING is needed because the overwrite decision was already made above;
        // without it Files.copy would throw FileAlreadyExistsException for an allowed overwrite.
        // COPY_ATTRIBUTES carries over attributes such as the last-modified time.
        CopyOption[] options =
        new CopyOption[]{
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.COPY_ATTRIBUTES
        };
        
        try {
            
            log.debug("Realizando la copia del archivo...");
            
            Files.copy(FROM, TO, options);
            
            log.debug("Copia realizada.");
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(Archivo.class.getName()).log(Level.SEVERE, null, ex);
            log.error("Ocurrio un error inesperado. : "+ex);
            setError(true);
            this.setErrorMsj("Ocurrio un error inesperado.");            
        }
        
        log.debug("Archivo Original: "+ (FROM.getParent()+System.getProperty("file.separator")+FROM.getFileName()));
        log.debug("Archivo Copiado: "+ (TO.getParent()+System.getProperty("file.separator")+TO.getFileName()));
        log.debug("Proceso de copia finalizado.");
    }

    /**
     * Follows the same destination rules as copyFile, except that an existing target is never
     * overwritten. An existing file at destino, or at destino plus getName() when destino is an
     * existing directory, ends the method without moving. The move is File.renameTo on the File
     * held in file. No branch sets error; a skipped or failed move is only logged.
     */
    public void moveFile(String destino){
        
        log.debug("Iniciando proceso para mover fichero");
        File fichero2 = new File(destino);
        
        log.debug("Ruta destino: "+destino);
        log.debug("Verificando existencia de la ruta");
        
        if(fichero2.exists()){

            log.debug("La ruta existe");

            if(fichero2.isFile()){
            
                log.debug("Ruta indicada es un Fichero existente");
                log.debug("No se movio el Fichero porque ya existe.");
                log.debug("Proceso para mover fichero finalizado.");

                return;
            }else{
                
                log.debug("Ruta indicada no es un Directorio");
                log.debug("Concatenando nombre... : "+destino + getName());
                
                fichero2 = new File(destino + getName());
                
                if(fichero2.exists()){
                    log.error("Fichero ya existe");
                    
                    log.debug("No se movio el Fichero porque ya existe.");
                    log.debug("Proceso para mover fichero finalizado.");

                    return;
                }
            }
        }else{
            
            log.debug("La ruta no existe.");
            log.debug("Verificando si ruta es directorio...");
            
            // As in copyFile, an empty destino makes substring throw
            // StringIndexOutOfBoundsException.
            if(destino.substring(destino.length()-1).equals(System.getProperty("file.separator"))){

                log.debug("La ruta es un directorio.");
                log.debug("Creando directorios nuevos...");
                
                fichero2.mkdirs();
                
                log.debug("Directorios creados.");
                log.debug("Se movera Fichero con el nombre original : "+ (destino+getName()));
                
                destino = destino+getName();

                fichero2 = new File(destino);
                
            }else{
                
                log.debug("La ruta es un archivo");
                
                // Takes the parent directory of the file, so the directory can be created before
                // the move.
                fichero2 = fichero2.getAbsoluteFile().getParentFile();

                log.debug("Creando directorios nuevos...");
                
                fichero2.mkdirs();
                
                log.debug("Directorios creados.");
                
                // el destino final es el fichero indicado, no su directorio
                fichero2 = new File(destino);
                
            }  
        }
        log.debug("Moviendo Fichero");
        // renameTo reports failure by returning false rather than throwing, for example when the
        // platform cannot rename across file systems.
        boolean success = this.file.renameTo(fichero2);
    
        if (success) {
            log.debug("Fichero Movido con exito.");
            
            // path, file and name follow the moved file. The other fields keep the values read
            // at construction.
            this.setPath(fichero2.getAbsolutePath());
            this.setFile(fichero2);
            this.setName(fichero2.getName());

            fichero2 = null;

        } else {

            log.error("Ocurrio un error inesperado.");

        }

        log.debug("Proceso para mover fichero finalizado.");
    }
}
