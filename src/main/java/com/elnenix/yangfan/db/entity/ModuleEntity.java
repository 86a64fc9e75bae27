/*
 * Holds one module record and converts it between three forms: a database cursor row, a
 * ModuleDataBean from the http layer, and ContentValues for writing back. The cursor constructor
 * and toContentValue both use the same fifteen columns. The bean constructor copies those fifteen
 * fields plus icon. Nothing here reads or writes channelId or the link bean. An entity with an
 * empty id counts as empty, and toContentValue then returns null instead of a row.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ExtraLinkBaseBean;
import com.elnenix.yangfan.http.bean.ModuleDataBean;

public class ModuleEntity extends BaseEntity
{
    private int shopStyle;

    private int contentNum = 0;

    /**
     * id, name and summary start as empty strings, so an entity made with the no-argument
     * constructor reports isEmpty() true until setId is given a non-empty value.
     */
    private String id="";
    private String name="";
    private String summary="";
    private int type;
    private String style;
    private int columnType;
    private int display;
    private String parentId;
    private String plateId;
    private String channelSetId;
    private String channelId;
    private int orderNo;
    private String url;
    private int dataType;
    private String icon;

    /**
     * Set only through setLinkBaseBean. No constructor fills it and toContentValue does not write
     * it, so it is lost when the entity goes through the database.
     */
    private ExtraLinkBaseBean linkBaseBean = null;
    public ModuleEntity()
    {

    }

    /**
     * Reads the cursor's current row. If cursorHasData rejects the cursor, every field keeps its
     * initial value, so id stays "" and the entity counts as empty.
     */
    public ModuleEntity(Cursor cursor)
    {
        if(!cursorHasData(cursor))
        {
            return;
        }
        // Any exception while reading is logged and swallowed. Fields read before the failing
        // column keep their values and the rest keep their defaults, so a caller can get a partly
        // filled entity with no error.
        try{
            id = getString(cursor,"id");
            name = getString(cursor,"name");
            summary = getString(cursor,"summary");
            type = getInt(cursor,"type");
            style = getString(cursor,"style");
            columnType = getInt(cursor,"columnType");
            parentId = getString(cursor,"parentId");
            orderNo = getInt(cursor,"orderNo");
            display = getInt(cursor,"display");
            url = getString(cursor,"url");
            dataType = getInt(cursor,"dataType");
            plateId = getString(cursor,"plateId");
            channelSetId = getString(cursor,"channelSetId");
            contentNum = getInt(cursor,"contentNum");
            shopStyle = getInt(cursor,"shopStyle");
        }catch (Exception e)
        {
            KLog.e(e);
        }
    }

    /**
     * A null bean leaves every field at its default. If the bean's id is null or empty, the entity
     * counts as empty.
     */
    public ModuleEntity(ModuleDataBean dataBean)
    {
        if(dataBean == null)
        {
            return;
        }
        id = dataBean.getId();
        name = dataBean.getName();
        summary = dataBean.getSummary();
        type = dataBean.getType();
        style = dataBean.getStyle();
        columnType = dataBean.getColumnType();
        parentId = dataBean.getParentId();
        orderNo = dataBean.getOrderNo();
        display = dataBean.getDisplay();
        url = dataBean.getUrl();
        dataType = dataBean.getDataType();
        plateId = dataBean.getPlateId();
        // icon is taken only from the bean. The cursor constructor does not read it and
        // toContentValue does not write it, so an entity reloaded from the table has a null icon.
        icon = dataBean.getIcon();
        channelSetId = dataBean.getChannelSetId();
        contentNum = dataBean.getContentNum();
        shopStyle = dataBean.getShopStyle();
    }

    public int getShopStyle()
    {
        return shopStyle;
    }

    public void setShopStyle(int shopStyle)
    {
        this.shopStyle = shopStyle;
    }

    public int getContentNum()
    {
        return contentNum;
    }

    public void setContentNum(int contentNum)
    {
        this.contentNum = contentNum;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getStyle()
    {
        return style;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public int getColumnType()
    {
        return columnType;
    }

    public void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    public int getDisplay()
    {
        return display;
    }

    public void setDisplay(int display)
    {
        this.display = display;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public int getOrderNo()
    {
        return orderNo;
    }

    public void setOrderNo(int orderNo)
    {
        this.orderNo = orderNo;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public int getDataType()
    {
        return dataType;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public String getPlateId()
    {
        return plateId;
    }

    public void setPlateId(String plateId)
    {
        this.plateId = plateId;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getChannelSetId()
    {
        return channelSetId;
    }

    public void setChannelSetId(String channelSetId)
    {
        this.channelSetId = channelSetId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * A link is usable only when all three checks pass. For example, a bean with a non-empty
     * action URL but an action type of 0 gives false, and so does a null bean.
     */
    public boolean hasValidLink(){
        return linkBaseBean != null && !TextUtils.isEmpty(linkBaseBean.getActionUrl()) && linkBaseBean.getActionType() > 0;
    }

    public ExtraLinkBaseBean getLinkBaseBean() {
        return linkBaseBean;
    }

    public void setLinkBaseBean(ExtraLinkBaseBean linkBaseBean) {
        this.linkBaseBean = linkBaseBean;
    }

    @Override
    public boolean isEmpty()
    {
        // Emptiness depends on id alone. An entity with a name but no id still counts as empty and
        // is not written.
        return TextUtils.isEmpty(id);
    }

    @Override
    public ContentValues toContentValue()
    {
        // Callers must handle a null return before passing the values to an insert or update.
        if(isEmpty())
        {
            return null;
        }
        // These column names must stay in step with the ones read in the cursor constructor, or a
        // saved field will not come back on reload.
        ContentValues values = new ContentValues();
        values.put("id",id);
        values.put("name",name);
        values.put("summary",summary);
        values.put("type",type);
        values.put("style",style);
        values.put("columnType",columnType);
        values.put("display",display);
        values.put("orderNo",orderNo);
        values.put("parentId",parentId);
        values.put("url",url);
        values.put("dataType",dataType);
        values.put("plateId",plateId);
        values.put("channelSetId",channelSetId);
        values.put("contentNum",contentNum);
        values.put("shopStyle",shopStyle);
        return values;
    }
}
