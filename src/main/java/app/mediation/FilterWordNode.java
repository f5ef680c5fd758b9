/*
 * Copies an SDK FilterWord and its options into a tree of plain nodes, recursing through the
 * constructor so the whole tree is built at once. A null FilterWord yields a node with null id and
 * name, selected false and an empty child list, which isValid reports as invalid.
 */
package app.mediation;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲过滤词节点
 * {@link FilterWord}
 */

public class FilterWordNode

{
	public String id;
	public String name;
	public boolean selected;
	public List<FilterWordNode> children = new ArrayList<>();

	/**
	 * 构造方法
	 * 
	 */
	public FilterWordNode(FilterWord filterWord)
	{
		if (filterWord == null)
		{
			return;
		}

		this.id = filterWord.getId();
		this.name = filterWord.getName();
		this.selected = filterWord.getIsSelected();
		if (filterWord.getOptions() != null)
		{
			// Each option becomes a child through this same constructor, so nesting depth follows
			// the source tree; a null option becomes an empty, invalid child.
			for (FilterWord childWord : filterWord.getOptions())
			{
				FilterWordNode child = new FilterWordNode(childWord);
				children.add(child);
			}
		}
	}

	/**
	 * 获取过滤词id
	 * 
	 * @return 过滤词id
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * 获取过滤词名字
	 * 
	 * @return 过滤词名字
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * 过滤词是否被选择
	 * 
	 * @return 是否被选择标志位
	 */
	public boolean isSelected()
	{
		return this.selected;
	}

	/**
	 * 获取所有的子过滤词.子过滤词的list可能为空
	 * 
	 * @return 子过滤词的数组
	 */
	public List<FilterWordNode> getChildren()
	{
		return children;
	}

	/**
	 * 判断当前节点是否符合要求
	 * 
	 * @return true符合要求
	 */
	public boolean isValid()
	{
		return !TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.name);
	}

	/**
	 * 判断过滤词是否有子节点
	 * 
	 * @return true有子节点
	 */
	public boolean hasChildren()
	{
		// children is initialized at declaration, so the null check matters only if the public
		// field has been reassigned.
		return this.children != null && !this.children.isEmpty();
	}
}
