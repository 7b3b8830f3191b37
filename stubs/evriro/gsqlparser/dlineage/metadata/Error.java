package evriro.gsqlparser.dlineage.metadata;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): an error met while exporting.
 */
public class Error {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
