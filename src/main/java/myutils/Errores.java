package myutils;

/**
 * Shared message texts. Archivo writes most of its messages as literals; only the invalid
 * charset message refers to CODIFIG_NOT_VALID.
 */
public interface Errores {
    public static final String PATH_NOT_EXISTS = "La ruta indicada no pudo ser localizada.";
    public static final String NOT_IF_FILE = "La ruta indicada no apunta a un archivo valido.";
    public static final String CODIFIG_NOT_VALID = "Codificaci\u00c3\u00b3n no valida."; 
    public static final String INESPERADO = "Ocurrio un error inesperado.";
    public static final String PATH_NOT_VALID = "La ruta no es valida.";
}
