package evriro.gsqlparser.dlineage.metadata;

/**
 * Stand-in for the outside SQL parser library's metadata model (the JSON document this program
 * writes and merges): a column, its data type and, for the ER diagram, the keys
 * it belongs to (unset flags are left out of the JSON).
 */
public class Column {

    private String name;
    private String dataType;
    private Boolean primaryKey;
    private Boolean unqiueKey;
    private Boolean indexKey;
    private Boolean foreignKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Boolean getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public Boolean getUnqiueKey() {
        return unqiueKey;
    }

    public void setUnqiueKey(Boolean unqiueKey) {
        this.unqiueKey = unqiueKey;
    }

    public Boolean getIndexKey() {
        return indexKey;
    }

    public void setIndexKey(Boolean indexKey) {
        this.indexKey = indexKey;
    }

    public Boolean getForeignKey() {
        return foreignKey;
    }

    public void setForeignKey(Boolean foreignKey) {
        this.foreignKey = foreignKey;
    }
}
