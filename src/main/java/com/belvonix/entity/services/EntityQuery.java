/*
 * Holds a query's base statement, paging window and WHERE conditions. The entity service appends
 * getFilter to getEjbql, creates the JPA query, and then calls setQuery to apply paging.
 * Subclasses override getFilter to fill the conditions and override setQuery to bind the matching
 * parameters, so the two overrides must stay in step. reset restores paging and clears the
 * conditions and the text search.
 */
package com.belvonix.entity.services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

public class EntityQuery implements Serializable {

    private String ejbql;
    private int startRow = 0;
    private int rowSize = 10;
    private int defaultRowSize = 10;
    private String textSearch;
    /**
     * Protected so subclasses can add JPQL fragments; each fragment is joined exactly as written.
     */
    protected List<String> conditions = new ArrayList<String>();

    public EntityQuery() {
    }

    public String getEjbql() {
        return ejbql;
    }

    public void setEjbql(String ejbql) {
        this.ejbql = ejbql;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public void setQuery(Query query) {
        // A value of zero leaves the JPA default in place, so a rowSize of 0 means no row limit.
        if (startRow != 0) {
            query.setFirstResult(startRow);
        }
        if (rowSize != 0) {
            query.setMaxResults(rowSize);
        }
    }

    public String getFilter() {

        StringBuffer sbuff = new StringBuffer();
        // Conditions [x, y] yield " WHERE x AND y", and an empty list yields an empty string.
        if (conditions.size() > 0) {
            int i = 0;
            for (String s : conditions) {
                if (i == 0) {
                    sbuff.append(" WHERE ");
                } else {
                    sbuff.append(" AND ");
                }
                sbuff.append(s);
                i++;
            }
        }
        return sbuff.toString();
    }

    public int getDefaultRowSize() {
        return defaultRowSize;
    }

    public void setDefaultRowSize(int defaultRowSize) {
        this.defaultRowSize = defaultRowSize;
    }

    public String getTextSearch() {
        return textSearch;
    }

    public void setTextSearch(String textSearch) {
        this.textSearch = textSearch;
    }

   public void reset(){
    this.conditions.clear();
    this.startRow=0;
    this.rowSize=this.defaultRowSize;
    this.textSearch=null;
   }


}
