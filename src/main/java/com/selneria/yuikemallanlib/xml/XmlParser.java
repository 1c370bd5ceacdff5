/*
 * Builds an XmlTree from a file path, a byte array or a string, using Android's pull parser with
 * UTF-8 input. The file, byte and string entry points catch parse and I/O errors and return null,
 * and they close any stream they opened. parse walks the event stream once, keeping a pointer to
 * the open element. A start tag attaches a new node relative to the previous one, text is stored
 * on the current node, and an end tag moves back up to the parent. A document with no elements
 * yields a tree whose root is null.
 */
package com.selneria.yuikemallanlib.xml;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	public static XmlTree parseFile(String filePath) {
		XmlTree tree = null;
		FileInputStream fs = null;
		
		try {
			// A missing file, bad XML or read error leaves tree null. Errors when closing the
			// stream are ignored.
			fs = new FileInputStream(filePath);
			tree = parse(fs);
		} catch (FileNotFoundException e) {
			
		}catch(XmlPullParserException e){

		}catch(IOException e){

		}finally{
			try {
				if(fs!=null){
					fs.close();
				}
			} catch (IOException e) {

			}
		}
		
		return tree;
	}
	
	public static XmlTree parseBytes(byte[] bytes){
		XmlTree tree = null;
		
		// Null or empty input returns null without creating a parser.
		if(bytes == null || bytes.length == 0)
			return tree;
		
		ByteArrayInputStream stream = null;
		try {
			stream = new ByteArrayInputStream(bytes);
			tree = parse(stream);
		}  catch (XmlPullParserException e) {
				
		} catch (IOException e) {
				
		} finally{
			try {
				if(stream!=null)
					stream.close();
			} catch (IOException e) {
					
			}
		}
		
		return tree;
	}
	
	public static XmlTree parseString(String xml){
		XmlTree tree = null;
		
		if(xml == null || xml.length()==0)
			return tree;
		
		try {
			// Re-encodes the string as UTF-8 to match the encoding parse declares.
			tree = parseBytes(xml.getBytes("UTF8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return tree;
	}
	
	public static XmlTree parse(InputStream stream) throws XmlPullParserException,IOException
    {
        XmlNode root = null;
        XmlNode lastNode = null;  
        XmlNode currentNode = null;
        
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(stream, "UTF-8"); 
        int event = pullParser.getEventType();
 
        while (event != XmlPullParser.END_DOCUMENT) { 
            switch (event) {
        	case XmlPullParser.START_DOCUMENT:
        		
        		break;
        	case XmlPullParser.START_TAG:
        		// The previous open node; the new element is placed relative to it.
        		lastNode = currentNode;
        		
        		int level = pullParser.getDepth();
        		
        		// The first start tag becomes the root at depth 1, matching the parser's own depth
        		// for the outermost element.
        		if(root == null){
        			level = 1;
        			root = new XmlNode(level);
        			currentNode = root;
        		}else if(level==lastNode.depth){
        			currentNode = new XmlNode(level);
        			currentNode.parent = lastNode.parent;
        			lastNode.parent.children.add(currentNode);
        		}else if(level>lastNode.depth){
        			currentNode = new XmlNode(level);
        			currentNode.parent = lastNode;
        			lastNode.children.add(currentNode);
        		}
        		
        		currentNode.setName(pullParser.getName());
        		
        		int acount = pullParser.getAttributeCount();
        		// Copies every attribute as it appears in the source.
        		for(int i =0; i < acount;i++){
        			String aName = pullParser.getAttributeName(i);//获取属性名         
        			String aValue= pullParser.getAttributeValue(i);//获取属性值
        			
        			currentNode.attributes.put(aName, aValue);
        		}
        			
        		break;
        	case XmlPullParser.TEXT:
        		// Text goes to whichever node is current, and setText replaces any text stored
        		// earlier.
        		currentNode.setText(pullParser.getText());
        		break;
        	case XmlPullParser.END_TAG:
        		// Steps back to the parent; after the root closes, currentNode is null.
        		currentNode = currentNode.parent;
        		break;
        	default:
        		break;
        	}
            event = pullParser.next();  
        }  
        
        return new XmlTree(root);
    }  
}
