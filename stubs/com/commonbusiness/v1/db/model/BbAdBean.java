// Stand-in for the maker's shared ad entry model: the app's ad entry type.
package com.commonbusiness.v1.db.model;

public class BbAdBean extends BaseAdBean {
}
