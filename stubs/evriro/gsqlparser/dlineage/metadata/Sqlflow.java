package evriro.gsqlparser.dlineage.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): the document, its servers and the errors met while exporting.
 */
public class Sqlflow {

    private List<Server> servers = new ArrayList<>();
    private List<Error> errors;

    public List<Server> getServers() {
        return servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public void appendServer(Server server) {
        servers.add(server);
    }

    public void appendError(Error error) {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        errors.add(error);
    }
}
