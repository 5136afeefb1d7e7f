/*
 * Saves a batch of conversations to the local conversation table as a Callable. A conversation
 * whose target id is already stored is updated; a new one is marked as a notice, stamped with the
 * signed-in user's id, and created.
 */
package com.alrorio.tutorg.util;

import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.MyDatabase;
import com.alrorio.tutorg.entity.MConversation;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class ConversationBatchTask implements Callable{
    final List conversations;

    ConversationBatchTask(List list) {
        conversations = list;
    }

    @Override
    public final Object call()throws Exception
    {
        Iterator iterator = conversations.iterator();
        do
        {
        	if (!iterator.hasNext())
          	break;
        	MConversation c = (MConversation) iterator.next();
        	// Existence is checked by target id, so an incoming conversation for a stored target
        	// overwrites that row rather than adding a second one.
        	if (ConversationDbHelper.findConversation(c.getTargetId())!= null)
        	{
	          //update
        		MyDatabase.getConversationDao().update(c);
        	}
        	else
        	{
        		//create
        		c.setIsNotice(true);
        		c.setReceivedId(AppState.getInstance().getCredential().getId());
 	            MyDatabase.getConversationDao().create(c);
        	}
        }while (true);
        return null;
    }
}
