/*
 * A shape that owns child shapes and passes drawing, visiting and effect passes on to them. draw
 * renders the group's own content and geometry, then each child in insertion order, all inside one
 * canvas save and restore, and skips everything when the group is hidden. addChild sets each
 * child's parent, which lets resolveFill walk up the tree.
 */
package com.quaviza.drawing;

import com.quaviza.graphics.FilterCanvas;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup extends BaseShape {

	private List children = new ArrayList();
	public Fill defaultFill = null;

	@Override
	public Fill resolveFill(RenderContext context)
	{
		// Returns null when no default fill is set, even if a parent has one; a clipEnabled fill,
		// such as PassthroughShape's, hands the choice to the parent, and this repeats up the tree
		// until a group has an ordinary fill or no parent.
		if (defaultFill != null)
		{
			if (defaultFill.clipEnabled && this.parent != null)
			{
				return parent.resolveFill(context);
			}
			else
			{
				return defaultFill;
			}
		}
		
		return null;
	}
	
	@Override
	public void draw(FilterCanvas canvas) {
		if (this.hidden) {
			return;
		}

		canvas.save();
		
		try
		{
		    super.render(canvas);
		          
		    geometry.draw(canvas);
		    
		    for (int idx = 0; idx < children.size(); idx++) {
		      BaseShape x = (BaseShape) children.get(idx);
		
		      x.draw(canvas);
		    }
		}
		catch(Exception e)
		{
			;
		}
			
		canvas.restore();
	}

	public void addChild(BaseShape newChild) {
		if (newChild != null) {
			newChild.parent = this;
			children.add(newChild);
		}
	}

	@Override
	public boolean acceptFlag(RenderContext context, int flag) {
		// The group visits itself first, then every child with flag 0 whatever the earlier
		// results; the result is true if the group or any child accepted.
		super.visit(context, flag);

		boolean canAdd = super.acceptFlag(context, flag);
		
		int idx = 0;

		for (idx = 0; idx < children.size(); idx++) {
			BaseShape x = (BaseShape) children.get(idx);

			// children take over the group's inherited effect value
			if (this.effect != null && this.effect.getInherited() != null && x.effect != null)
			{
				x.effect.setInherited(this.effect.getInherited());
			}
			
			if (x.acceptFlag(context, 0)) {
				canAdd = true;
			}
		}

		return canAdd;
	}

	@Override
	public void visitEffect(RenderContext context, boolean includeParent) {
		super.visitEffect(context, includeParent);
		
		for (int idx = 0; idx < children.size(); idx++) {
			BaseShape x = (BaseShape) children.get(idx);
			
			x.visitEffect(context, includeParent);
		}

	}
}
