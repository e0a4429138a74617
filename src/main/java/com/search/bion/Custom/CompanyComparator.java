/*
 * Orders BusinessModel objects alphabetically by name, ignoring letter case, so names that differ
 * only in case compare as equal.
 */
package com.search.bion.Custom;

import com.search.bion.Models.BusinessModel;

import java.util.Comparator;

public class CompanyComparator implements Comparator<BusinessModel> {

    @Override
    public int compare(BusinessModel p1, BusinessModel p2) {
        return (p1.getBusinessName().compareToIgnoreCase(p2.getBusinessName()));
    }
}
