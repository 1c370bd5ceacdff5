/*
 * Regex-driven string rewriting built on one loop, replaceGroups, which calls a callback for each
 * match with the match and its groups and splices in the returned text. The StringReplacer methods
 * wrap that callback so it sees only the whole match, and stripHtml, replaceText and removeAround
 * are fixed uses of it. findGroup and extractGroup instead read one group of the first match.
 */
package com.selneria.yuikemallanlib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
	
	public static String replaceMatches(String input, Pattern pattern, final StringReplacer replacer) {
		if(replacer != null) {
			return replaceGroups(input, pattern, new GroupReplacer() {
				@Override
				public String apply(String... args) {
					String match = args[0];
					String r = replacer.apply(match);
					return r;
				}
			});
		} else {
			return input;
		}
	}
	
	public static String replacePattern(String input, String pattern, final StringReplacer replacer) {
		return replaceMatches(input, Pattern.compile(pattern), replacer);
	}
	
	public static String replaceGroups(String input, Pattern pattern, GroupReplacer replacer) {
		// Any null argument returns input unchanged.
		if(pattern != null && replacer != null && input != null) {
			Matcher matcher = pattern.matcher(input);
			StringBuffer buffer = new StringBuffer();
			while(matcher.find()) {
				String[] vs = getGroups(matcher);
				String replacement = replacer.apply(vs);
				// Skipping appendReplacement on null leaves the match in place, because the next
				// append copies from the end of the last appended match. quoteReplacement makes $
				// and \ in the returned text literal.
				if(replacement != null) {
					matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
				}
			}
			matcher.appendTail(buffer);
			input = buffer.toString();
		}
		return input;
	}
	
	private static String[] getGroups(Matcher matcher) {
		// Slot 0 is the whole match; groups that did not take part are null.
		String[] vs = new String[matcher.groupCount() + 1];
		for(int i = 0; i < vs.length; i++) {
			vs[i] = matcher.group(i);
		}
		return vs;
	}
	
	public static String findGroup(String input, String pattern, int group) {
		return findGroup(input, Pattern.compile(pattern), group);
	}

	public static String findGroup(String input, Pattern pattern, int group) {
		Matcher m = pattern.matcher(input);
		if(m.find()) {
			return m.group(group);
		} else {
			return null;
		}
	}
	
	public static String stripHtml(String text) {
		StringReplacer replacer = new StringReplacer() {
			@Override
			public String apply(String match) {
				return " ";
			}
		};
		// Each removed piece becomes one space. Script and style blocks go first so their bodies
		// go with their tags, which the generic tag pass would leave behind. Only lowercase named
		// entities such as &amp; are removed.
		text = replaceMatches(text, Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>"), replacer);
		text = replaceMatches(text, Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>"), replacer);
		text = replaceMatches(text, Pattern.compile("<[^>]+>"), replacer);
		text = replaceMatches(text, Pattern.compile("&[a-z]+;"), replacer);
		text = replaceMatches(text, Pattern.compile("[\r\n\t]"), replacer);
		return text;
	}
	
	public static String replaceText(String input, String matcher, final String replacement) {
		
		if(StringUtils.isEmpty(input) || StringUtils.isEmpty(matcher) || replacement == null) {
			return input;
		}
		
		// matcher is read as a regex, but the replacement is inserted literally.
		return replacePattern(input, matcher, new StringReplacer() {
			@Override
			public String apply(String match) {
				return replacement;
			}
		});
		
	}
	
	public static String removeAround(String input, String sourceText, String regex) {
		
		if(StringUtils.isEmpty(input) || StringUtils.isEmpty(sourceText)) {
			return input;
		}
		
		// sourceText is a template holding regex as a marker: the text before the marker is
		// stripped from the start of input and the text after it from the end, each read as a
		// regex. Example: template <b>{}</b>, marker {}, input <b>hi</b> gives hi.
		if(!sourceText.contains(regex)) {
			return input;
		}
		
		int end = sourceText.indexOf(regex);
		
		if(end < 0) {
			return input;
		}
		
		StringReplacer replacer = new StringReplacer() {
			@Override
			public String apply(String match) {
				return "";
			}
		};
		
		input = replaceMatches(input, Pattern.compile("^" + sourceText.substring(0, end)), replacer);
		input = replaceMatches(input, Pattern.compile(sourceText.substring(end + regex.length()) + "$"), replacer);
		
		return input;
	}
	
	public static String extractGroup(String text, String matcher) {
		
		if(StringUtils.isEmpty(text) || StringUtils.isEmpty(matcher)) {
			return null;
		}
		
		// Group 1 of the first match, or null when nothing matches.
		return findGroup(text, matcher, 1);
		
	}
	
}
