package evriro.gsqlparser.dlineage.metadata;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): a database link.
 */
public class DBLink {

    private String name;
    private String host;
    private String owner;
    private String userName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
