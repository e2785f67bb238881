/*
 * Converts an XML string into a JSON string by parsing it with dom4j and copying it recursively
 * into fastjson2 objects under one key named after the root element. dom4j2Json handles one
 * element at a time: attributes become "@name" keys, childless children are flattened into the
 * parent object, and children that have children become nested objects, or an array when the same
 * name repeats. Blank values are skipped throughout through isEmpty.
 */
package me.alraria.qinlauncher2.util;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class XmlToJsonUtil {

    /**
     * @param xml xml数据
     * @return json字符串数据，解析失败时为 {@code null}
     */
    public static String xmlToJson(String xml) {
        try {
            //将xml数据转化为Document
            Document document = parseText(xml);
            //获取根节点
            Element rootElement = document.getRootElement();

            //JSONObject对象，存储xml的键值对
            JSONObject jsonObject = new JSONObject();
            dom4j2Json(rootElement, jsonObject);

            //最终的数据格式：{"rootName":{json字符}}
            JSONObject result = new JSONObject();
            result.put(rootElement.getName(), jsonObject);

            return result.toJSONString();
        } catch (DocumentException e) {
            System.out.println("数据解析失败");
        }
        return null;
    }

    private static Document parseText(String xml) throws DocumentException {
        SAXReader reader = new SAXReader();
        // Every external DTD or entity resolves to empty content, so parsing never reads anything
        // beyond the given string.
        reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        return reader.read(new StringReader(xml));
    }


    private static void dom4j2Json(Element element, JSONObject json) {

        //该节点的属性列表
        List<Attribute> attributes = element.attributes();
        //将该节点上的属性全部放入json对象中
        for (Attribute attr : attributes) {
            if (!isEmpty(attr.getValue())) {
                // The "@" prefix keeps attribute keys apart from child element names, which are
                // stored unprefixed.
                json.put("@" + attr.getName(), attr.getValue());
            }
        }

        //获取子节点列表
        List<Element> chdElements = element.elements();

        // getText returns only this element's direct text, and text that sits beside child
        // elements is dropped because this branch requires no children.
        if (chdElements.isEmpty() && !isEmpty(element.getText())) {    //判断有没有子元素列表
            //如果该节点下没有子节点,且节点值不为空,就将该节点名称和值put进json对象中
            json.put(element.getName(), element.getText());
        }

        for (Element e : chdElements) {    //遍历子节点
            if (e.elements().isEmpty()) {        //判断子节点有无子节点

                // A leaf child's attributes go straight into the parent's object, so equal
                // attribute names on different leaf children overwrite one another and the last
                // one wins.
                List<Attribute> attributes2 = e.attributes();

                //该子节点无子节点 获取属性
                for (Attribute attr2 : attributes2) {

                    //如果属性值不为空,将该子节点的属性以键值对的形式放入json
                    if (!isEmpty(attr2.getValue())) {
                        json.put("@" + attr2.getName(), attr2.getValue());
                    }
                }

                //如果该子节点的值不为空,以节点名称为键,节点值为值放入到json对象中
                if (!isEmpty(e.getText())) {
                    // Repeated leaf children with the same name are not collected into an array:
                    // each put replaces the previous value, so only the last survives.
                    json.put(e.getName(), e.getText());
                }

            } else {        //该子节点有子节点
                //创建JSONObject对象，temp不是key，只是个变量名
                JSONObject temp = new JSONObject();
                //递归遍历更新JSONObject
                dom4j2Json(e, temp);
                // An earlier value under this name may be a String from a leaf sibling, in which
                // case the array built below mixes that string with objects.
                Object object = json.get(e.getName());
                if (object == null) {
                    //第一次出现该名称的节点
                    //如果temp里没有元素，就不放入json了。
                    if (!temp.isEmpty()) {
                        json.put(e.getName(), temp);
                    }
                } else {
                    // 如果已获取到，说明有两个相同的节点。所以应把两个结果以Array方式保存。
                    JSONArray array = null;

                    // Example: for <r><a><b>1</b></a><a><b>2</b></a></r>, the first a stores
                    // {"b":"1"}; the second finds that object, so a becomes [{"b":"1"},{"b":"2"}]
                    // and xmlToJson returns {"r":{"a":[{"b":"1"},{"b":"2"}]}}.
                    if (!(object instanceof JSONArray)) {
                        //首次创建复制
                        Object tempArray = object;
                        //删除原有记录
                        json.remove(e.getName());
                        //创建数组，把原来的这个对象和新根据temp创建的JSONObject变量，都放到这个array中
                        array = new JSONArray();
                        array.add(tempArray);
                        // Unlike the first occurrence, an empty temp is still added here, so an
                        // array can hold empty objects.
                        array.add(temp);
                    } else if (object instanceof JSONArray) {
                        //如果object已经是JSONArray,强转类型
                        array = (JSONArray) object;
                        //直接再次放入temp
                        array.add(temp);
                    }
                    //更新json的值，把他的值变成最新的array。
                    json.put(e.getName(), array);
                }
            }
        }
    }


    public static boolean isEmpty(String value) {
        // Example: null, "  " and the literal text "null" all count as empty, so an element whose
        // text is "null" is left out of the JSON.
        return value == null || value.trim().isEmpty() || "null".equals(value);
    }
}
